/*
 * Binds the activity_game layout. The root ConstraintLayout is held twice, as rootView and
 * allLayout. The other children are found by ID: two image views, the ad banner, the count text,
 * the game image, the progress bar and an inner ConstraintLayout. game_layout is not kept as a
 * plain view but is wrapped in its own GameLayoutBinding, so its children are reached through that
 * nested binding. inflate creates the tree and passes it to bind. bind either returns a complete
 * binding or throws naming the first missing ID.
 */
package com.ixnenor.countries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnenor.countries.R;
import com.yandex.mobile.ads.banner.BannerAdView;

public final class ActivityGameBinding implements ViewBinding {
  /**
   * Root returned by getRoot; allLayout refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView achievement;

  @NonNull
  public final BannerAdView adViewGame;

  @NonNull
  public final ConstraintLayout allLayout;

  @NonNull
  public final TextView gameCount;

  @NonNull
  public final ImageView gameImage;

  /**
   * A nested binding, not a View; it is built from the view found under game_layout.
   */
  @NonNull
  public final GameLayoutBinding gameLayout;

  @NonNull
  public final ProgressBar gameProgress;

  @NonNull
  public final ImageView leaderboard;

  /**
   * Found by ID, unlike allLayout, so it is a child inside the tree rather than the root.
   */
  @NonNull
  public final ConstraintLayout upLayout;

  /**
   * Private, so bind is the only source; each argument has been checked or built before this call.
   */
  private ActivityGameBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView achievement,
      @NonNull BannerAdView adViewGame, @NonNull ConstraintLayout allLayout,
      @NonNull TextView gameCount, @NonNull ImageView gameImage, @NonNull GameLayoutBinding gameLayout,
      @NonNull ProgressBar gameProgress, @NonNull ImageView leaderboard,
      @NonNull ConstraintLayout upLayout) {
    this.rootView = rootView;
    this.achievement = achievement;
    this.adViewGame = adViewGame;
    this.allLayout = allLayout;
    this.gameCount = gameCount;
    this.gameImage = gameImage;
    this.gameLayout = gameLayout;
    this.gameProgress = gameProgress;
    this.leaderboard = leaderboard;
    this.upLayout = upLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so a given parent affects only layout params. The view
    // is added manually afterward when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: achievement, ad banner, count, image, game_layout, progress,
    // leaderboard, up_layout. The first null breaks out with id still set to its ID. If both
    // game_count and leaderboard are missing, only game_count is reported.
    missingId: {
      id = R.id.achievement;
      ImageView achievement = ViewBindings.findChildViewById(rootView, id);
      if (achievement == null) {
        break missingId;
      }

      id = R.id.adView_game;
      BannerAdView adViewGame = ViewBindings.findChildViewById(rootView, id);
      if (adViewGame == null) {
        break missingId;
      }

      // The root is cast and reused instead of looked up; a non-ConstraintLayout root throws
      // ClassCastException here.
      ConstraintLayout allLayout = (ConstraintLayout) rootView;

      id = R.id.game_count;
      TextView gameCount = ViewBindings.findChildViewById(rootView, id);
      if (gameCount == null) {
        break missingId;
      }

      id = R.id.game_image;
      ImageView gameImage = ViewBindings.findChildViewById(rootView, id);
      if (gameImage == null) {
        break missingId;
      }

      id = R.id.game_layout;
      // Found as a plain View because it is only used as input to the nested binding below.
      View gameLayout = ViewBindings.findChildViewById(rootView, id);
      if (gameLayout == null) {
        break missingId;
      }
      // Runs only after the null check, so GameLayoutBinding.bind always gets a real view; its own
      // checks apply to that subtree.
      GameLayoutBinding binding_gameLayout = GameLayoutBinding.bind(gameLayout);

      id = R.id.game_progress;
      ProgressBar gameProgress = ViewBindings.findChildViewById(rootView, id);
      if (gameProgress == null) {
        break missingId;
      }

      id = R.id.leaderboard;
      ImageView leaderboard = ViewBindings.findChildViewById(rootView, id);
      if (leaderboard == null) {
        break missingId;
      }

      id = R.id.up_layout;
      ConstraintLayout upLayout = ViewBindings.findChildViewById(rootView, id);
      if (upLayout == null) {
        break missingId;
      }

      return new ActivityGameBinding((ConstraintLayout) rootView, achievement, adViewGame,
          allLayout, gameCount, gameImage, binding_gameLayout, gameProgress, leaderboard, upLayout);
    }
    // Converts the failing ID to package:id/entry form for the message, e.g. ending in
    // :id/up_layout if that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
