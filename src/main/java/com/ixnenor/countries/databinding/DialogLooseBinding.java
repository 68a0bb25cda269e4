/*
 * Binds the dialog_loose layout to typed fields: inflate builds it, and bind finds the image, text
 * and title views by id in that order under a ConstraintLayout root, throwing a
 * NullPointerException that names the first one missing.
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
 * Layout диалогового окна при проигрыше игры
 */
public final class DialogLooseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  // Изображение диалогового окна
  @NonNull
  public final ImageView looseImage;

  // Текст диалогового окна
  @NonNull
  public final TextView looseText;

  // Заголовок диалогового окна
  @NonNull
  public final TextView looseTitle;

  /**
   * Only bind calls this, after all three views are found.
   */
  private DialogLooseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView looseImage,
      @NonNull TextView looseText, @NonNull TextView looseTitle) {
    this.rootView = rootView;
    this.looseImage = looseImage;
    this.looseText = looseText;
    this.looseTitle = looseTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by addView so bind gets the layout
    // root, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_loose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLooseBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks to the error path with id still set to that view; for example a
    // layout without loose_text stops at the second check, and the message names loose_text even
    // if loose_title is also absent.
    missingId: {
      id = R.id.loose_image;
      ImageView looseImage = ViewBindings.findChildViewById(rootView, id);
      if (looseImage == null) {
        break missingId;
      }

      id = R.id.loose_text;
      TextView looseText = ViewBindings.findChildViewById(rootView, id);
      if (looseText == null) {
        break missingId;
      }

      id = R.id.loose_title;
      TextView looseTitle = ViewBindings.findChildViewById(rootView, id);
      if (looseTitle == null) {
        break missingId;
      }

      return new DialogLooseBinding((ConstraintLayout) rootView, looseImage, looseText, looseTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
