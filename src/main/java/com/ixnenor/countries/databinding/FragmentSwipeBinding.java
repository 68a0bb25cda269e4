/*
 * Binds the fragment_swipe layout to typed fields: inflate builds it, and bind finds a nested
 * ConstraintLayout, a gesture image and a hint label by id under a ConstraintLayout root. The
 * first missing view, in that order, ends binding with a NullPointerException naming its id.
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
 * Layout сценария к swipe действию
 */
public final class FragmentSwipeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  // Вложенный ConstraintLayout
  @NonNull
  public final ConstraintLayout constraintLayout;

  // Иконка изображений жестов
  @NonNull
  public final ImageView swipeImageView;

  // Текст подсказки
  @NonNull
  public final TextView swipeLabel;

  /**
   * constraintLayout is looked up by id in bind, while rootView is the inflated root itself.
   */
  private FragmentSwipeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView swipeImageView,
      @NonNull TextView swipeLabel) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.swipeImageView = swipeImageView;
    this.swipeLabel = swipeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSwipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent lends layout params only; addView attaches when asked and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_swipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSwipeBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks here with id left on the failed view; for example if swipe_image_view
    // is absent, the break at the second check leaves id = R.id.swipe_image_view, and swipe_label
    // is never looked up.
    missingId: {
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.swipe_image_view;
      ImageView swipeImageView = ViewBindings.findChildViewById(rootView, id);
      if (swipeImageView == null) {
        break missingId;
      }

      id = R.id.swipe_label;
      TextView swipeLabel = ViewBindings.findChildViewById(rootView, id);
      if (swipeLabel == null) {
        break missingId;
      }

      return new FragmentSwipeBinding((ConstraintLayout) rootView, constraintLayout, swipeImageView,
          swipeLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
