/*
 * Turns the game_layout resource into typed view references: a question card with its image and
 * text, four answer cards each with an image and text, and a button container. Both inflate
 * overloads end in bind, which looks each child up by ID and fails fast if any is absent. A
 * finished binding holds only final references, so callers read views directly instead of
 * repeating lookups. The root view must be a ConstraintLayout, because bind casts it to one.
 */
package com.ixnenor.countries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnenor.countries.R;

/**
 * Instances exist only through bind, so any instance a caller holds has every field set.
 */
public final class GameLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buttonLayout;

  /**
   * Answer slots 1 to 4 each pair a card with the image and text of the same number.
   */
  @NonNull
  public final CardView gameCard1;

  @NonNull
  public final CardView gameCard2;

  @NonNull
  public final CardView gameCard3;

  @NonNull
  public final CardView gameCard4;

  @NonNull
  public final CardView gameCardQuestion;

  @NonNull
  public final ImageView gameImage1;

  @NonNull
  public final ImageView gameImage2;

  @NonNull
  public final ImageView gameImage3;

  @NonNull
  public final ImageView gameImage4;

  @NonNull
  public final ImageView gameImageQuestion;

  @NonNull
  public final TextView gameText1;

  @NonNull
  public final TextView gameText2;

  @NonNull
  public final TextView gameText3;

  @NonNull
  public final TextView gameText4;

  @NonNull
  public final TextView gameTextQuestion;

  /**
   * Private so that bind's lookups are the only way in, which is what makes the NonNull
   * annotations hold.
   */
  private GameLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonLayout, @NonNull CardView gameCard1,
      @NonNull CardView gameCard2, @NonNull CardView gameCard3, @NonNull CardView gameCard4,
      @NonNull CardView gameCardQuestion, @NonNull ImageView gameImage1,
      @NonNull ImageView gameImage2, @NonNull ImageView gameImage3,
      @NonNull ImageView gameImage4, @NonNull ImageView gameImageQuestion,
      @NonNull TextView gameText1, @NonNull TextView gameText2, @NonNull TextView gameText3,
      @NonNull TextView gameText4, @NonNull TextView gameTextQuestion) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.gameCard1 = gameCard1;
    this.gameCard2 = gameCard2;
    this.gameCard3 = gameCard3;
    this.gameCard4 = gameCard4;
    this.gameCardQuestion = gameCardQuestion;
    this.gameImage1 = gameImage1;
    this.gameImage2 = gameImage2;
    this.gameImage3 = gameImage3;
    this.gameImage4 = gameImage4;
    this.gameImageQuestion = gameImageQuestion;
    this.gameText1 = gameText1;
    this.gameText2 = gameText2;
    this.gameText3 = gameText3;
    this.gameText4 = gameText4;
    this.gameTextQuestion = gameTextQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was passed to bind, not a copy.
    return rootView;
  }

  @NonNull
  public static GameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build LayoutParams from the layout's root
    // attributes until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is always the layout root rather than
    // the parent; bind then searches the right tree even when attachToParent is true.
    View root = inflater.inflate(R.layout.game_layout, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break the error message can name exactly
    // the view that failed.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the constructor call and
    // falls through to the error.
    missingId: {
      id = R.id.button_layout;
      // Lookups search beneath rootView, and a view whose ID matches but whose type differs will
      // fail the assignment cast rather than return null.
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.game_card_1;
      CardView gameCard1 = ViewBindings.findChildViewById(rootView, id);
      if (gameCard1 == null) {
        break missingId;
      }

      id = R.id.game_card_2;
      CardView gameCard2 = ViewBindings.findChildViewById(rootView, id);
      if (gameCard2 == null) {
        break missingId;
      }

      id = R.id.game_card_3;
      CardView gameCard3 = ViewBindings.findChildViewById(rootView, id);
      if (gameCard3 == null) {
        break missingId;
      }

      id = R.id.game_card_4;
      CardView gameCard4 = ViewBindings.findChildViewById(rootView, id);
      if (gameCard4 == null) {
        break missingId;
      }

      id = R.id.game_card_question;
      CardView gameCardQuestion = ViewBindings.findChildViewById(rootView, id);
      if (gameCardQuestion == null) {
        break missingId;
      }

      id = R.id.game_image_1;
      ImageView gameImage1 = ViewBindings.findChildViewById(rootView, id);
      if (gameImage1 == null) {
        break missingId;
      }

      id = R.id.game_image_2;
      ImageView gameImage2 = ViewBindings.findChildViewById(rootView, id);
      if (gameImage2 == null) {
        break missingId;
      }

      id = R.id.game_image_3;
      ImageView gameImage3 = ViewBindings.findChildViewById(rootView, id);
      if (gameImage3 == null) {
        break missingId;
      }

      id = R.id.game_image_4;
      ImageView gameImage4 = ViewBindings.findChildViewById(rootView, id);
      if (gameImage4 == null) {
        break missingId;
      }

      id = R.id.game_image_question;
      ImageView gameImageQuestion = ViewBindings.findChildViewById(rootView, id);
      if (gameImageQuestion == null) {
        break missingId;
      }

      id = R.id.game_text_1;
      TextView gameText1 = ViewBindings.findChildViewById(rootView, id);
      if (gameText1 == null) {
        break missingId;
      }

      id = R.id.game_text_2;
      TextView gameText2 = ViewBindings.findChildViewById(rootView, id);
      if (gameText2 == null) {
        break missingId;
      }

      id = R.id.game_text_3;
      TextView gameText3 = ViewBindings.findChildViewById(rootView, id);
      if (gameText3 == null) {
        break missingId;
      }

      id = R.id.game_text_4;
      TextView gameText4 = ViewBindings.findChildViewById(rootView, id);
      if (gameText4 == null) {
        break missingId;
      }

      id = R.id.game_text_question;
      TextView gameTextQuestion = ViewBindings.findChildViewById(rootView, id);
      if (gameTextQuestion == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the caller passes a root that is not a
      // ConstraintLayout, even when every child was found.
      return new GameLayoutBinding((ConstraintLayout) rootView, buttonLayout, gameCard1, gameCard2,
          gameCard3, gameCard4, gameCardQuestion, gameImage1, gameImage2, gameImage3, gameImage4,
          gameImageQuestion, gameText1, gameText2, gameText3, gameText4, gameTextQuestion);
    }
    // For example, if game_text_4 is absent, id still holds R.id.game_text_4, and getResourceName
    // yields its full name ending in id/game_text_4.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException rather than a checked exception, so
    // callers are not forced to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
