package com.brivirel.weatherlive.activity.support;

import org.greenrobot.eventbus.EventBus;

import com.brivirel.weatherlive.activity.BaseMainActivity;

public class DelayedEventTask extends TimedTask  {
    private BaseMainActivity.IdleState listener;

    public DelayedEventTask(long delay, BaseMainActivity.IdleState listener) {
        super(delay);
        this.listener = listener;
    }

    public void setListener(BaseMainActivity.IdleState listener) {
        this.listener = listener;
    }

    @Override
    public void onTimeout() {
        // On timeout, whatever listener is set at that moment is posted to EventBus, so
        // setListener changes what a pending timeout sends.
        EventBus.getDefault().post(listener);
    }
}
