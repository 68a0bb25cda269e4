/*
 * Binds the fragment_content layout: inflate builds it, and bind finds the RecyclerView by id
 * under a FrameLayout root, throwing a NullPointerException naming content_recycler when it is
 * absent.
 */
package com.ixnenor.countries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnenor.countries.R;

/**
 * Layout представления
 */
public final class FragmentContentBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so a layout with a different root type fails with
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  // Список представлений
  @NonNull
  public final RecyclerView contentRecycler;

  private FragmentContentBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView contentRecycler) {
    this.rootView = rootView;
    this.contentRecycler = contentRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; addView attaches when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentBinding bind(@NonNull View rootView) {
    // With one required view no labeled block is needed; the id is used directly in both the
    // lookup and the message.
    RecyclerView contentRecycler = ViewBindings.findChildViewById(rootView, R.id.content_recycler);
    if (contentRecycler == null) {
      String missingId = rootView.getResources().getResourceName(R.id.content_recycler);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentContentBinding((FrameLayout) rootView, contentRecycler);
  }
}
