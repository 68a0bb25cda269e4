/*
 * Binds the fragment_web layout to typed fields: inflate builds it, and bind finds the error text,
 * progress bar and WebView by id under a ConstraintLayout root. A missing view ends binding with a
 * NullPointerException naming the first absent id.
 */
package com.ixnenor.countries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnenor.countries.R;

/**
 * Layout веб-страницы
 */
public final class FragmentWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  // Оповещение об ошибке
  @NonNull
  public final TextView webError;

  // Индикатор загрузки
  @NonNull
  public final ProgressBar webProgress;

  // Отображение веб-страницы
  @NonNull
  public final WebView webView;

  /**
   * Only bind calls this, once all three views are found.
   */
  private FragmentWebBinding(@NonNull ConstraintLayout rootView, @NonNull TextView webError,
      @NonNull ProgressBar webProgress, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webError = webError;
    this.webProgress = webProgress;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root; addView attaches it when asked and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run error text, progress bar, WebView; the first null breaks out with id on that
    // view, for example a layout missing web_progress fails at the second check and web_view is
    // not looked up.
    missingId: {
      id = R.id.web_error;
      TextView webError = ViewBindings.findChildViewById(rootView, id);
      if (webError == null) {
        break missingId;
      }

      id = R.id.web_progress;
      ProgressBar webProgress = ViewBindings.findChildViewById(rootView, id);
      if (webProgress == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type fails with
      // ClassCastException.
      return new FragmentWebBinding((ConstraintLayout) rootView, webError, webProgress, webView);
    }
    // The message names the resource, for example "com.ixnenor.countries:id/web_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
