/*
 * Binds the dialog_exoplayer layout so the dialog can reach its ExoPlayer PlayerControlView:
 * inflate builds the views from the resource, and bind finds the control view by id under a
 * ConstraintLayout root.
 */
package com.ixnenor.countries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.ixnenor.countries.R;

/**
 * Layout диалога с плеером
 */
public final class DialogExoplayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  // Панель управления плеером
  @NonNull
  public final PlayerControlView dialogExoplayerView;

  /**
   * Called only by bind after the control view is found.
   */
  private DialogExoplayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlayerControlView dialogExoplayerView) {
    this.rootView = rootView;
    this.dialogExoplayerView = dialogExoplayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExoplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExoplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; parent only lends layout
    // params, and addView attaches it when asked, needing a non-null parent.
    View root = inflater.inflate(R.layout.dialog_exoplayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExoplayerBinding bind(@NonNull View rootView) {
    // The result is checked against the declared type on assignment, so a view with this id that
    // is not a PlayerControlView fails with ClassCastException.
    PlayerControlView dialogExoplayerView = ViewBindings.findChildViewById(rootView, R.id.dialog_exoplayer_view);
    if (dialogExoplayerView == null) {
      // A missing control view is reported by resource name instead of leaving the field null.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.dialog_exoplayer_view)));
    }

    return new DialogExoplayerBinding((ConstraintLayout) rootView, dialogExoplayerView);
  }
}
