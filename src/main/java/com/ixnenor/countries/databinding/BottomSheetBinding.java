/*
 * Binds the bottom_sheet layout to typed fields. inflate builds the view tree from the layout
 * resource, and bind looks up eleven child views by id, casts the root to ConstraintLayout and
 * passes them all to the private constructor. Callers then reach the views through the public
 * final fields and the root through getRoot. A missing child stops binding with a
 * NullPointerException naming the first absent id, so the layout must keep every id looked up
 * below.
 */
package com.ixnenor.countries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnenor.countries.R;

/**
 * Layout сведения о стране
 */
public final class BottomSheetBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so a layout with another root type fails there with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  // Площадь
  @NonNull
  public final TextView bottomArea;

  @NonNull
  public final ImageView bottomAreaImage;

  // Столица
  @NonNull
  public final TextView bottomCapital;

  @NonNull
  public final ImageView bottomCapitalImage;

  // Полное название страны
  @NonNull
  public final TextView bottomFullName;

  // Гимн
  @NonNull
  public final ImageView bottomHymn;

  // Карта
  @NonNull
  public final ImageView bottomMap;

  @NonNull
  public final TextView bottomPopulation;

  @NonNull
  public final ImageView bottomPopulationImage;

  // Вики
  @NonNull
  public final ImageView bottomWiki;

  // Разделитель
  @NonNull
  public final View divider;

  /**
   * Only bind calls this, after every lookup succeeds, so no field is ever null once an instance
   * exists.
   */
  private BottomSheetBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bottomArea,
      @NonNull ImageView bottomAreaImage, @NonNull TextView bottomCapital,
      @NonNull ImageView bottomCapitalImage, @NonNull TextView bottomFullName,
      @NonNull ImageView bottomHymn, @NonNull ImageView bottomMap,
      @NonNull TextView bottomPopulation, @NonNull ImageView bottomPopulationImage,
      @NonNull ImageView bottomWiki, @NonNull View divider) {
    this.rootView = rootView;
    this.bottomArea = bottomArea;
    this.bottomAreaImage = bottomAreaImage;
    this.bottomCapital = bottomCapital;
    this.bottomCapitalImage = bottomCapitalImage;
    this.bottomFullName = bottomFullName;
    this.bottomHymn = bottomHymn;
    this.bottomMap = bottomMap;
    this.bottomPopulation = bottomPopulation;
    this.bottomPopulationImage = bottomPopulationImage;
    this.bottomWiki = bottomWiki;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no parent layout params apply and nothing is attached; the caller
   * adds getRoot() to a hierarchy itself.
   */
  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even with a parent: the parent only supplies layout params, and
    // attaching is done by addView below, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.bottom_sheet, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks to the error path below and success returns from
    // inside, so code after the block runs only when a view is missing.
    missingId: {
      // Lookups run in field order and the first null wins: for example if bottom_area exists but
      // bottom_capital does not, the break at the capital check leaves id = R.id.bottom_capital
      // and the message names that id, even if later views are missing too.
      id = R.id.bottom_area;
      TextView bottomArea = ViewBindings.findChildViewById(rootView, id);
      if (bottomArea == null) {
        break missingId;
      }

      id = R.id.bottom_area_image;
      ImageView bottomAreaImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomAreaImage == null) {
        break missingId;
      }

      id = R.id.bottom_capital;
      TextView bottomCapital = ViewBindings.findChildViewById(rootView, id);
      if (bottomCapital == null) {
        break missingId;
      }

      id = R.id.bottom_capital_image;
      ImageView bottomCapitalImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomCapitalImage == null) {
        break missingId;
      }

      id = R.id.bottom_full_name;
      TextView bottomFullName = ViewBindings.findChildViewById(rootView, id);
      if (bottomFullName == null) {
        break missingId;
      }

      id = R.id.bottom_hymn;
      ImageView bottomHymn = ViewBindings.findChildViewById(rootView, id);
      if (bottomHymn == null) {
        break missingId;
      }

      id = R.id.bottom_map;
      ImageView bottomMap = ViewBindings.findChildViewById(rootView, id);
      if (bottomMap == null) {
        break missingId;
      }

      id = R.id.bottom_population;
      TextView bottomPopulation = ViewBindings.findChildViewById(rootView, id);
      if (bottomPopulation == null) {
        break missingId;
      }

      id = R.id.bottom_population_image;
      ImageView bottomPopulationImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomPopulationImage == null) {
        break missingId;
      }

      id = R.id.bottom_wiki;
      ImageView bottomWiki = ViewBindings.findChildViewById(rootView, id);
      if (bottomWiki == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new BottomSheetBinding((ConstraintLayout) rootView, bottomArea, bottomAreaImage,
          bottomCapital, bottomCapitalImage, bottomFullName, bottomHymn, bottomMap,
          bottomPopulation, bottomPopulationImage, bottomWiki, divider);
    }
    // Turns the numeric id into its resource name, for example
    // "com.ixnenor.countries:id/bottom_map", so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
