/*
 * Groups stateless static methods that each forward directly to one platform or ViewPager2 call:
 * five construct SDK objects from their arguments, one assigns an EditorInfo field, one passes
 * styled-attribute data to a ViewPager2, and two do nothing. No method calls another or shares
 * state, so they can be used in any order.
 */
package androidx.tracing;

import android.app.job.JobInfo;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioFocusRequest;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import androidx.viewpager2.widget.ViewPager2;

import java.util.Map;

/**
 * Static wrappers around SDK constructors and calls.
 */
public final class TraceApiHelper {
    public static JobInfo.TriggerContentUri createTriggerContentUri(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    public static AudioFocusRequest.Builder createAudioFocusRequestBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    /**
     * Overload that starts the builder from an existing request rather than a focus-gain value.
     */
    public static AudioFocusRequest.Builder createAudioFocusRequestBuilder(
            AudioFocusRequest audioFocusRequest) {
        return new AudioFocusRequest.Builder(audioFocusRequest);
    }

    public static MediaSessionManager.RemoteUserInfo createRemoteUserInfo(
            String packageName, int pid, int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    public static AccessibilityNodeInfo.TouchDelegateInfo createTouchDelegateInfo(
            Map targetMap) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(targetMap);
    }

    public static void noOp() {}

    public static void setContentMimeTypes(
            EditorInfo editorInfo, String[] contentMimeTypes) {
        // Stores the caller's array reference, not a copy, so later edits to that array show
        // through editorInfo.
        editorInfo.contentMimeTypes = contentMimeTypes;
    }

    public static void saveAttributeData(
            ViewPager2 instance,
            Context context,
            int[] attrs,
            AttributeSet attrsSet,
            TypedArray ta,
            int defStyleAttr,
            int defStyleRes) {
        // Forwards every argument unchanged and in the same order; a null instance throws
        // NullPointerException here.
        instance.saveAttributeDataForStyleable(
                context, attrs, attrsSet, ta, defStyleAttr, defStyleRes);
    }

    public static void noOpCompat() {}
}
