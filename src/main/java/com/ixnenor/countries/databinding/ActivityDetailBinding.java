/*
 * Binds the activity_detail layout: the root ConstraintLayout, a banner ad view and a FrameLayout
 * container. inflate creates the tree and calls bind, which finds both children by ID and builds
 * the binding, or throws a NullPointerException naming the missing ID. getRoot exposes the root,
 * and the container field gives direct access to the FrameLayout.
 */
package com.ixnenor.countries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnenor.countries.R;
import com.yandex.mobile.ads.banner.BannerAdView;

public final class ActivityDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerAdView adViewDetail;

  @NonNull
  public final FrameLayout detailContainer;

  /**
   * Only bind creates instances, so both child fields are never null.
   */
  private ActivityDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerAdView adViewDetail, @NonNull FrameLayout detailContainer) {
    this.rootView = rootView;
    this.adViewDetail = adViewDetail;
    this.detailContainer = detailContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps parent to layout params only; attaching is done after inflation,
    // when attachToParent is set, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each check sets id first, so after a break id names the absent view. If only
    // detail_container is missing, the ad view is found and the error names detail_container.
    missingId: {
      id = R.id.adView_detail;
      BannerAdView adViewDetail = ViewBindings.findChildViewById(rootView, id);
      if (adViewDetail == null) {
        break missingId;
      }

      id = R.id.detail_container;
      FrameLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root throws ClassCastException.
      return new ActivityDetailBinding((ConstraintLayout) rootView, adViewDetail, detailContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
