/*
 * Binds the activity_content layout to typed fields. A layout is inflated, then bind finds the ad
 * banner, image, pager, shadow view and tab layout by ID and keeps them with the root. If any of
 * them is absent, no binding is made and a NullPointerException names the first missing ID.
 * getRoot returns the root so it can be shown, and the public fields give direct access to the
 * children without further lookups.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixnenor.countries.R;
import com.yandex.mobile.ads.banner.BannerAdView;

public final class ActivityContentBinding implements ViewBinding {
  /**
   * Root of the bound tree; contentMain refers to this same view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerAdView adViewContent;

  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final ConstraintLayout contentMain;

  @NonNull
  public final ViewPager2 contentPager;

  @NonNull
  public final View contentShadow;

  @NonNull
  public final TabLayout contentTabLayout;

  /**
   * Reached only from bind, which passes every view already checked against null.
   */
  private ActivityContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerAdView adViewContent, @NonNull ImageView contentImage,
      @NonNull ConstraintLayout contentMain, @NonNull ViewPager2 contentPager,
      @NonNull View contentShadow, @NonNull TabLayout contentTabLayout) {
    this.rootView = rootView;
    this.adViewContent = adViewContent;
    this.contentImage = contentImage;
    this.contentMain = contentMain;
    this.contentPager = contentPager;
    this.contentShadow = contentShadow;
    this.contentTabLayout = contentTabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a non-null parent only supplies layout params. The manual
    // addView below attaches when asked, and that requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out with id still holding that lookup's ID, which the code after
    // the block turns into the error. For example, if content_shadow is missing, the image and
    // pager were found first and the message names content_shadow.
    missingId: {
      id = R.id.adView_content;
      BannerAdView adViewContent = ViewBindings.findChildViewById(rootView, id);
      if (adViewContent == null) {
        break missingId;
      }

      id = R.id.content_image;
      ImageView contentImage = ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      // The root doubles as contentMain. Casting to ConstraintLayout throws ClassCastException for
      // a root of any other type.
      ConstraintLayout contentMain = (ConstraintLayout) rootView;

      id = R.id.content_pager;
      ViewPager2 contentPager = ViewBindings.findChildViewById(rootView, id);
      if (contentPager == null) {
        break missingId;
      }

      id = R.id.content_shadow;
      // Declared as plain View, so any view type with this ID is accepted.
      View contentShadow = ViewBindings.findChildViewById(rootView, id);
      if (contentShadow == null) {
        break missingId;
      }

      id = R.id.content_tab_layout;
      TabLayout contentTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentTabLayout == null) {
        break missingId;
      }

      return new ActivityContentBinding((ConstraintLayout) rootView, adViewContent, contentImage,
          contentMain, contentPager, contentShadow, contentTabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
