/*
 * Binds the custom_tab layout: inflate builds it from the resource, and bind looks up the single
 * icon by id and exposes the root under two fields.
 */
package com.ixnenor.countries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnenor.countries.R;

/**
 * Layout шаблон для tabLayout
 */
public final class CustomTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  // Иконка вкладки tabLayout
  @NonNull
  public final ImageView tabIcon;

  // Корневой layout вкладки
  @NonNull
  public final ConstraintLayout tabLayout;

  /**
   * rootView and tabLayout receive the same object from bind.
   */
  private CustomTabBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView tabIcon,
      @NonNull ConstraintLayout tabLayout) {
    this.rootView = rootView;
    this.tabIcon = tabIcon;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent; attaching is left to addView, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabBinding bind(@NonNull View rootView) {
    // Only tab_icon is looked up, so there is no labeled block; a missing icon throws straight
    // away with its resource name.
    ImageView tabIcon = ViewBindings.findChildViewById(rootView, R.id.tab_icon);
    if (tabIcon == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tab_icon);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root itself serves as tabLayout, so no lookup is needed; the cast fails with
    // ClassCastException if the root is not a ConstraintLayout.
    ConstraintLayout tabLayout = (ConstraintLayout) rootView;

    return new CustomTabBinding(tabLayout, tabIcon, tabLayout);
  }
}
