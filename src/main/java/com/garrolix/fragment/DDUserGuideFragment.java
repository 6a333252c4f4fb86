/*
 * A fragment that lists six guide entries and a close button, and opens one guide screen through
 * Navigator when an entry is clicked. onCreateView inflates the layout, wires the close button by
 * hand, then binds the annotated fields and click handlers through ButterKnife, and onDestroyView
 * releases those bindings. Each toShow method gets the Navigator for getDelegate() and calls one
 * showGuide method. The mapping does not follow name order: the main entry opens guide two and the
 * detail entry opens guide one.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.garrolix.R;
import com.garrolix.util.Navigator;

@SuppressLint("ValidFragment")
public class DDUserGuideFragment extends BaseFragment {
    private static final String TAG = DDUserGuideFragment.class
            .getName();
    private ImageView closeButton;
    /**
     * These fields are set by ButterKnife.bind in onCreateView and cleared by unbind in
     * onDestroyView, so they are null outside that window.
     */
    @Bind(R.id.dd_main_guide)
    RelativeLayout mDdMainGuide;
    @Bind(R.id.dd_detail_guide)
    RelativeLayout mDdDetailGuide;
    @Bind(R.id.dd_post_guide)
    RelativeLayout mDdPostGuide;
    @Bind(R.id.dd_discovery_guide)
    RelativeLayout mDdDiscoveryGuide;
    @Bind(R.id.dd_register_guide)
    RelativeLayout mDdRegisterGuide;
    @Bind(R.id.dd_me_guide)
    RelativeLayout mDdMeGuide;

    public DDUserGuideFragment() {
    }

    /**
     * Takes no arguments and sets no Bundle, so it builds the same fragment as the public
     * constructor.
     */
    public static DDUserGuideFragment newInstance() {
        return new DDUserGuideFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_dd_user_guide, container,
                false);
        // The close button is looked up directly rather than through @Bind, so ButterKnife.unbind
        // does not clear it.
        closeButton = (ImageView) view.findViewById(R.id.top_back);
        closeButton.setOnClickListener(new CloseClickListener(this));
        // Binding must come after inflation because the finder searches this view for the ids.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @OnClick(R.id.dd_main_guide)
    public void toShowMainGuide() {
        // The main entry opens guide two, and the "me" entry opens guide three.
        Navigator.getInstance(getDelegate()).showGuideTwo();
    }

    @OnClick(R.id.dd_detail_guide)
    public void toShowDetailGuide() {
        Navigator.getInstance(getDelegate()).showGuideOne();
    }

    @OnClick(R.id.dd_post_guide)
    public void toShowPostGuide() {
        Navigator.getInstance(getDelegate()).showGuideFour();
    }

    @OnClick(R.id.dd_discovery_guide)
    public void toShowDiscoveryGuide() {
        Navigator.getInstance(getDelegate()).showGuideFive();
    }

    @OnClick(R.id.dd_register_guide)
    public void toShowRegisterGuide() {
        Navigator.getInstance(getDelegate()).showGuideSix();
    }

    @OnClick(R.id.dd_me_guide)
    public void toShowMeGuide() {
        Navigator.getInstance(getDelegate()).showGuideThree();
    }

    /**
     * Unbinding after the base call drops the fragment's references to the destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //解绑
        ButterKnife.unbind(this);
    }

    /**
     * Closes the guide screen by calling finish on the fragment it was built with; finish is
     * inherited from BaseFragment.
     */
    static class CloseClickListener
        implements View.OnClickListener
    {
        final DDUserGuideFragment fragment;

        CloseClickListener(DDUserGuideFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view)
        {
            this.fragment.finish();
        }
    }
}
