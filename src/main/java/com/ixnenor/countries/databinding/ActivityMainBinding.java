/*
 * Binds the activity_main layout: a root ConstraintLayout holding a player view, two buttons and a
 * DrawTextView title. inflate creates the tree and hands the root to bind. bind finds the four
 * children by ID in fixed order and either returns a binding with all of them or throws a
 * NullPointerException naming the first ID not found. getRoot gives the root for display, and the
 * final public fields reach each child directly.
 */
package com.ixnenor.countries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.ixnenor.countries.R;
import com.ixnenor.countries.utils.DrawTextView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StyledPlayerView mainExoplayerView;

  @NonNull
  public final Button mainGoToContent;

  @NonNull
  public final Button mainGoToGame;

  @NonNull
  public final DrawTextView mainTitle;

  /**
   * Callable only from bind, so every field is set to a view that was found.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull StyledPlayerView mainExoplayerView, @NonNull Button mainGoToContent,
      @NonNull Button mainGoToGame, @NonNull DrawTextView mainTitle) {
    this.rootView = rootView;
    this.mainExoplayerView = mainExoplayerView;
    this.mainGoToContent = mainGoToContent;
    this.mainGoToGame = mainGoToGame;
    this.mainTitle = mainTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; parent, when given, only provides layout params.
    // Attachment is the manual step that follows, and it requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Because id is reassigned before every search, a break leaves the failing ID in id. For
    // example, if main_go_to_game is absent, the first two lookups pass and the exception names
    // main_go_to_game.
    missingId: {
      id = R.id.main_exoplayer_view;
      StyledPlayerView mainExoplayerView = ViewBindings.findChildViewById(rootView, id);
      if (mainExoplayerView == null) {
        break missingId;
      }

      id = R.id.main_go_to_content;
      Button mainGoToContent = ViewBindings.findChildViewById(rootView, id);
      if (mainGoToContent == null) {
        break missingId;
      }

      id = R.id.main_go_to_game;
      Button mainGoToGame = ViewBindings.findChildViewById(rootView, id);
      if (mainGoToGame == null) {
        break missingId;
      }

      id = R.id.main_title;
      DrawTextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a root of another type throws
      // ClassCastException even when all four children were found.
      return new ActivityMainBinding((ConstraintLayout) rootView, mainExoplayerView,
          mainGoToContent, mainGoToGame, mainTitle);
    }
    // getResourceName yields package:id/entry, which is appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
