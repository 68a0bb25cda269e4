/*
 * Binds the country_layout row to typed fields: inflate builds it from the layout resource, and
 * bind finds the emblem image, flag image and button by id under a ConstraintLayout root. A
 * missing child ends binding with a NullPointerException naming the first absent id in lookup
 * order.
 */
package com.ixnenor.countries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnenor.countries.R;

/**
 * Layout шаблон для списка стран
 */
public final class CountryLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  // Эмблема страны
  @NonNull
  public final ImageView countryImageEmblem;

  // Флаг страны
  @NonNull
  public final ImageView countryImageFlag;

  // Текст страны
  @NonNull
  public final Button countryText;

  /**
   * Reached only from bind once all three views are found, so the fields are never null.
   */
  private CountryLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView countryImageEmblem, @NonNull ImageView countryImageFlag,
      @NonNull Button countryText) {
    this.rootView = rootView;
    this.countryImageEmblem = countryImageEmblem;
    this.countryImageFlag = countryImageFlag;
    this.countryText = countryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; attaching, if asked, is done by addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.country_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and reaches the exception with id set to the
    // view that failed; for example a row lacking country_text fails at the third check with id =
    // R.id.country_text.
    missingId: {
      id = R.id.country_image_emblem;
      ImageView countryImageEmblem = ViewBindings.findChildViewById(rootView, id);
      if (countryImageEmblem == null) {
        break missingId;
      }

      id = R.id.country_image_flag;
      ImageView countryImageFlag = ViewBindings.findChildViewById(rootView, id);
      if (countryImageFlag == null) {
        break missingId;
      }

      id = R.id.country_text;
      Button countryText = ViewBindings.findChildViewById(rootView, id);
      if (countryText == null) {
        break missingId;
      }

      return new CountryLayoutBinding((ConstraintLayout) rootView, countryImageEmblem,
          countryImageFlag, countryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
