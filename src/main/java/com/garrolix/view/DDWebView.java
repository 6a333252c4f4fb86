/*
 * Compound view that inflates the web view layout into itself and wires its back, forward and
 * reload buttons to the embedded DDScrollWebView. Every constructor inflates and then calls
 * initViews, so the child views exist before any caller gets the instance. setControlShow toggles
 * the button bar, and getWebView exposes the inner view.
 */
package com.garrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.garrolix.androiddaydow.R;

public class DDWebView extends RelativeLayout {
    DDScrollWebView webView;
    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView reloadButton;
    private RelativeLayout controlLayout;

    public DDWebView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's views as children, which initViews
        // then finds by id.
        inflater.inflate(R.layout.web_view, this);
        initViews();
    }

    public DDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.web_view, this);
        initViews();
    }

    public DDWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.web_view, this);
        initViews();
    }

    /**
     * Public, so calling it again re-reads the children and attaches fresh click handlers that
     * replace the earlier ones.
     */
    public void initViews() {
        webView = (DDScrollWebView) findViewById(R.id.webView);
        backButton = (ImageView) findViewById(R.id.backButton);
        forwardButton = (ImageView) findViewById(R.id.forwardButton);
        reloadButton = (ImageView) findViewById(R.id.reloadButton);
        controlLayout = (RelativeLayout) findViewById(R.id.controlLayout);

        // Each handler reads the webView field at click time, so it acts on whichever view
        // initViews found last.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goBack();
            }
        });

        forwardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goForward();
            }
        });

        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
    }

    public DDScrollWebView getWebView() {
        return webView;
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden bar also gives up its layout space.
     */
    public void setControlShow(boolean isShown) {
        if(isShown) {
            controlLayout.setVisibility(VISIBLE);
        } else {
            controlLayout.setVisibility(GONE);
        }
    }
}
