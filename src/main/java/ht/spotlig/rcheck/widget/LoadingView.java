/*
 * A FrameLayout panel, driven by setState, that shows either a progress bar with a loading message
 * or an error message with a retry button. init inflates R.layout.loading into the view, binds the
 * three child fields through ButterKnife and starts hidden with default loading and error strings.
 * The text setters mostly store text that setState later copies into the label. Retry clicks reach
 * the registered LoadingRetryCallback only while the view is attached to a window.
 */
package ht.spotlig.rcheck.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;

public class LoadingView extends FrameLayout implements View.OnClickListener {
    public enum LoadingState {
        LOADING, ERROR, GONE
    }

    public interface LoadingRetryCallback {
        void onRetry();
    }

    /**
     * Shown by setState(LOADING) and replaced by either setLoadingText overload.
     */
    private CharSequence loadingText;

    private CharSequence errorText;

    /**
     * May be null, in which case onClick does nothing.
     */
    private LoadingRetryCallback retryCallback;

    @BindView(R.id.pb_loading)
    ProgressBar mProgressBar;

    @BindView(R.id.tv_loading_text)
    TextView mTvLoadingText;

    @BindView(R.id.btn_retry)
    Button mBtnRetry;

    /**
     * Pairs with onDetachedFromWindow, so clicks on the retry button are forwarded only between
     * attach and detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mBtnRetry != null) {
            mBtnRetry.setOnClickListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBtnRetry != null) {
            mBtnRetry.setOnClickListener(null);
        }
    }

    /**
     * Consumes every touch while the view is VISIBLE or INVISIBLE, so taps do not fall through to
     * views beneath it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return (getVisibility() != View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (retryCallback != null) {
            retryCallback.onRetry();
        }
    }

    public void setOnRetryCallback(LoadingRetryCallback callback) {
        this.retryCallback = callback;
    }

    /**
     * Only stores the text; the label changes on the next setState(LOADING), unlike the resource
     * overload below.
     */
    public void setLoadingText(CharSequence text) {
        this.loadingText = text;
    }

    /**
     * Uses getString, so any styling in the resource is dropped. If the progress bar is showing,
     * the label is updated at once.
     */
    public void setLoadingText(int resId) {
        this.loadingText = getResources().getString(resId);
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE
                && mTvLoadingText != null) {
            mTvLoadingText.setText(this.loadingText);
        }
    }

    /**
     * Both error setters only store text, which appears on the next setState(ERROR).
     */
    public void setErrorText(CharSequence text) {
        this.errorText = text;
    }

    public void setErrorText(int resId) {
        this.errorText = getResources().getString(resId);
    }

    public void setState(LoadingState state) {
        switch (state) {
            case LOADING:
                setVisibility(View.VISIBLE);
                if (mBtnRetry != null) {
                    mBtnRetry.setVisibility(View.GONE);
                }
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                if (mTvLoadingText != null) {
                    mTvLoadingText.setText(loadingText);
                }
                break;
            case ERROR:
                setVisibility(View.VISIBLE);
                if (mBtnRetry != null) {
                    mBtnRetry.setVisibility(View.VISIBLE);
                }
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                if (mTvLoadingText != null) {
                    mTvLoadingText.setText(errorText);
                }
                break;
            // GONE hides the whole view and leaves the children as they were; the next LOADING or
            // ERROR call sets all three again.
            case GONE:
                setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ButterKnife.bind(this, inflater.inflate(R.layout.loading, this, true));
        setVisibility(View.GONE);
        loadingText = getResources().getText(R.string.default_loading_label);
        errorText = getResources().getText(R.string.default_load_failed_label);
    }
}
