package com.helper.loadviewhelper.load;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helper.loadviewhelper.help.OnLoadViewListener;

/**
 * Stand-in for the LoadViewHelper library (not served by any registry): puts a loading, error or
 * empty view in the place of the content view inside its parent, and the content back. The
 * loading and error layouts are set once for the app through getBuilder(); the empty layout per
 * helper. A tap on the error view calls the listener's onRetryClick. A null content view (or one
 * without a parent) is accepted: then nothing is swapped.
 */
public class LoadViewHelper {

    private static final Builder builder = new Builder();

    private final View content;
    private int emptyLayout;
    private OnLoadViewListener listener;

    private View current;
    private View loadingView;
    private View errorView;
    private View emptyView;

    public LoadViewHelper(View content) {
        this.content = content;
        this.current = content;
    }

    public static Builder getBuilder() {
        return builder;
    }

    public void setLoadEmpty(int layout) {
        emptyLayout = layout;
        emptyView = null;
    }

    public void setListener(OnLoadViewListener listener) {
        this.listener = listener;
    }

    public void showContent() {
        show(content);
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = inflate(builder.loadIng);
        }
        show(loadingView);
    }

    public void showError() {
        if (errorView == null) {
            errorView = inflate(builder.loadError);
            if (errorView != null) {
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRetryClick();
                        }
                    }
                });
            }
        }
        show(errorView);
    }

    public void showEmpty() {
        if (emptyView == null) {
            emptyView = inflate(emptyLayout);
        }
        show(emptyView);
    }

    private View inflate(int layout) {
        if (content == null || layout == 0) {
            return null;
        }
        return LayoutInflater.from(content.getContext()).inflate(layout, null);
    }

    /**
     * Replaces the view shown now with the given one, at the same index and with the content's
     * layout params.
     */
    private void show(View view) {
        if (view == null || view == current) {
            return;
        }
        ViewGroup parent = (ViewGroup) current.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(current);
        parent.removeViewAt(index);
        parent.addView(view, index, content.getLayoutParams());
        current = view;
    }

    /**
     * The app-wide loading and error layouts.
     */
    public static class Builder {
        private int loadError;
        private int loadIng;

        public Builder setLoadError(int layout) {
            loadError = layout;
            return this;
        }

        public Builder setLoadIng(int layout) {
            loadIng = layout;
            return this;
        }
    }
}
