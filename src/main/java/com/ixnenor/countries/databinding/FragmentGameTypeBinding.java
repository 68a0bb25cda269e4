/*
 * Binds the fragment_game_type layout, which nests another layout: bind finds the label text by
 * id, then finds the included view and binds it through GameLayoutBinding.bind, so the nested
 * views are reached through the include field.
 */
package com.ixnenor.countries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnenor.countries.R;

/**
 * Layout типа игры
 */
public final class FragmentGameTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  // Название игры
  @NonNull
  public final TextView gameTypeLabel;

  // Вложенный layout игры
  @NonNull
  public final GameLayoutBinding include;

  /**
   * Receives the nested binding, not the raw included view.
   */
  private FragmentGameTypeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView gameTypeLabel,
      @NonNull GameLayoutBinding include) {
    this.rootView = rootView;
    this.gameTypeLabel = gameTypeLabel;
    this.include = include;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGameTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGameTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout root; addView attaches it when asked and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_game_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGameTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.game_type_label;
      TextView gameTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (gameTypeLabel == null) {
        break missingId;
      }

      id = R.id.include;
      // The included view is fetched as a plain View, since its children are bound separately.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Runs only after the include itself is found; anything GameLayoutBinding.bind throws passes
      // straight to the caller instead of reaching the message below.
      GameLayoutBinding binding_include = GameLayoutBinding.bind(include);

      return new FragmentGameTypeBinding((ConstraintLayout) rootView, gameTypeLabel,
          binding_include);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
