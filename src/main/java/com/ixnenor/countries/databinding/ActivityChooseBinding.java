/*
 * Binds the activity_choose layout to typed fields. inflate builds the view tree from the layout
 * and passes its root to bind. bind finds each required child by ID and returns a binding that
 * holds them all, or throws naming the first child it could not find. Afterwards the root comes
 * from getRoot, and the banner ad view, both buttons, the image and the pager are read through
 * final public fields fixed to that one tree.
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
import androidx.viewpager2.widget.ViewPager2;

import com.ixnenor.countries.R;
import com.yandex.mobile.ads.banner.BannerAdView;

public final class ActivityChooseBinding implements ViewBinding {
  /**
   * Backs getRoot; it is the same object later stored in chooseMain.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerAdView adViewChoose;

  @NonNull
  public final Button chooseBack;

  @NonNull
  public final ImageView chooseImage;

  @NonNull
  public final ConstraintLayout chooseMain;

  @NonNull
  public final ViewPager2 choosePager;

  @NonNull
  public final Button choosePlay;

  /**
   * Private, so a binding can only come from bind, after every view has been found non-null.
   */
  private ActivityChooseBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerAdView adViewChoose, @NonNull Button chooseBack,
      @NonNull ImageView chooseImage, @NonNull ConstraintLayout chooseMain,
      @NonNull ViewPager2 choosePager, @NonNull Button choosePlay) {
    this.rootView = rootView;
    this.adViewChoose = adViewChoose;
    this.chooseBack = chooseBack;
    this.chooseImage = chooseImage;
    this.chooseMain = chooseMain;
    this.choosePager = choosePager;
    this.choosePlay = choosePlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the returned root has no parent until the caller
   * adds it somewhere.
   */
  @NonNull
  public static ActivityChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; a given parent still supplies layout
    // params. Attachment happens below, and only on request, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the search, so a break out of this labeled block leaves
    // id naming the view that was absent. Lookups run in a fixed order, so only the first missing
    // view is reported.
    missingId: {
      id = R.id.adView_choose;
      BannerAdView adViewChoose = ViewBindings.findChildViewById(rootView, id);
      if (adViewChoose == null) {
        break missingId;
      }

      id = R.id.choose_back;
      Button chooseBack = ViewBindings.findChildViewById(rootView, id);
      if (chooseBack == null) {
        break missingId;
      }

      id = R.id.choose_image;
      ImageView chooseImage = ViewBindings.findChildViewById(rootView, id);
      if (chooseImage == null) {
        break missingId;
      }

      // Not looked up: the root itself is cast to ConstraintLayout, so a layout whose root is
      // another type fails here with ClassCastException.
      ConstraintLayout chooseMain = (ConstraintLayout) rootView;

      id = R.id.choose_pager;
      ViewPager2 choosePager = ViewBindings.findChildViewById(rootView, id);
      if (choosePager == null) {
        break missingId;
      }

      id = R.id.choose_play;
      Button choosePlay = ViewBindings.findChildViewById(rootView, id);
      if (choosePlay == null) {
        break missingId;
      }

      return new ActivityChooseBinding((ConstraintLayout) rootView, adViewChoose, chooseBack,
          chooseImage, chooseMain, choosePager, choosePlay);
    }
    // getResourceName gives package:id/entry. If the pager is missing, the message ends in the
    // package followed by :id/choose_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
