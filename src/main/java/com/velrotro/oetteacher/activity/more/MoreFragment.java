/*
 * Shows the "More" tab: the stored user name, school and portrait, plus entries that open the
 * schedule, class, feedback and about screens. initViewData finds the views, sets the fragment
 * itself as click listener on each, and fills the two texts from AppConfig. The portrait is loaded
 * in initViewData and again in every onResume, so a changed picture appears when the user comes
 * back to the tab. resetPhoto asks BoxServer to resolve the stored portrait address, and either
 * callback hands an address to Glide.
 */
package com.velrotro.oetteacher.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalnerex.service.box.BoxServer;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.base.BaseFragment;
import com.velrotro.oetteacher.inteface.IMoreView;
import com.velrotro.oetteacher.presenter.MorePresenter;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.CircleImageView;

/**
 * @des 「更多」页面
 */
public class MoreFragment extends BaseFragment<IMoreView, MorePresenter> implements IMoreView, View.OnClickListener {

    /**
     * These fields are assigned in initViewData, so they are null before it runs.
     */
    private CircleImageView photoImageView;
    private TextView studentNameTextView;
    private TextView schoolNameTextView;
    private LinearLayout scheduleLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout aboutLayout;
    private LinearLayout myClassLayout;

    @Override
    public MorePresenter initPresenter() {
        return new MorePresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        resetPhoto();
    }

    @Override
    protected void initViewData() {
        photoImageView = (CircleImageView) getView(R.id.img_photo);
        studentNameTextView = (TextView) getView(R.id.tv_student_name);
        schoolNameTextView = (TextView) getView(R.id.tv_school_name);
        scheduleLayout = (LinearLayout) getView(R.id.layout_schedule);
        myClassLayout = (LinearLayout) getView(R.id.layout_my_class);
        feedbackLayout = (LinearLayout) getView(R.id.layout_feedback);
        aboutLayout = (LinearLayout) getView(R.id.layout_about);

        photoImageView.setOnClickListener(this);
        scheduleLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        myClassLayout.setOnClickListener(this);

        // The empty default stays if reading AppConfig throws, so the view then shows blank text
        // instead of crashing.
        String sName = "";
        try {
            sName = AppConfig.get("user_name", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        studentNameTextView.setText(sName);

        String sSchoolName = "";
        try {
            sSchoolName = AppConfig.get("school_name", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        schoolNameTextView.setText(sSchoolName);

        resetPhoto();
    }

    private void resetPhoto() {
        // If the portrait setting is missing or the read fails, the request is still made, with an
        // empty url.
        String sUrl = "";
        try {
            sUrl = AppConfig.get("sPortrait", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The stored value goes out as the request url with type OTHER, and the callback receives
        // the address to load.
        BoxServer.DownReq req = new BoxServer.DownReq();
        req.setUrl(sUrl);
        req.setType(BoxServer.FileType.OTHER);
        BoxServer.getV1().requestDownloadUrl(req, new BoxServer.Callback<String>() {
            // On error the callback's nullable key is loaded in place of a resolved url, with the
            // same Glide options as onNext.
            @Override
            public void onError(int code, String msg, @Nullable String key) {
                try {
                    // The try block prints any exception thrown while the load starts, so a bad
                    // host activity or view cannot crash the callback.
                    Glide.with((Activity) activity).load(key).centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .placeholder(R.mipmap.ic_default_photo).into(photoImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNext(String url) {
                try {
                    // The resolved url is center-cropped into the round image view, with the
                    // default portrait shown until it loads.
                    Glide.with((Activity) activity).load(url).centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .placeholder(R.mipmap.ic_default_photo).into(photoImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_more;
    }

    @Override
    public void onClick(View view) {
        // Quick repeat taps are ignored, so an entry cannot open the same screen twice.
        if (DoubleClick.isFastDoubleClick()) {
            return;
        }

        // Each entry opens its screen as a new activity on top of the host activity.
        switch (view.getId()) {
            case R.id.layout_schedule://课表
                startActivity(new Intent(getActivity(), ScheduleActivity.class));
                break;
            case R.id.layout_my_class://班级
                startActivity(new Intent(getActivity(), MyClassActivity.class));
                break;
            case R.id.layout_feedback://反馈
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.layout_about://关于
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
        }

    }
}
