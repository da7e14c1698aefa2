/*
 * Gives the GSYVideoPlayer library a playback callback in which every override has an empty body
 * and none calls super. Starting, stopping, resuming, seeking, going fullscreen, entering or
 * leaving the small window, errors, preparation and completion therefore all pass through without
 * any action here.
 */
package com.rd.buildeducationxzteacher.ui.view.listener;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Subclasses can override only the events they need and keep the empty bodies for the rest.
 */
public class SampleListener extends GSYSampleCallBack {

    @Override
    public void onClickStartError(String url, Object... objects) {
    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {
    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {
    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {
    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {
    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {
    }

    /**
     * Playback failures are dropped silently as well, so a subclass must override onPlayError to
     * report or recover from them.
     */
    @Override
    public void onPlayError(String url, Object... objects) {
    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {
    }

    @Override
    public void onClickBlank(String url, Object... objects) {
    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {

    }

    @Override
    public void onClickStop(String url, Object... objects) {

    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickResume(String url, Object... objects) {

    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {

    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {

    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {

    }

    /**
     * Completion and preparation likewise trigger nothing unless a subclass overrides
     * onAutoComplete or onPrepared.
     */
    @Override
    public void onAutoComplete(String url, Object... objects) {

    }

    @Override
    public void onPrepared(String url, Object... objects) {

    }
}
