package com.brivirel.weatherlive.activity.support;

import org.greenrobot.eventbus.EventBus;

import com.brivirel.weatherlive.activity.BaseMainActivity;

public class DelayedEventTask extends TimedTask  {
    private BaseMainActivity.IdleState idleState;

    public DelayedEventTask(long delay, BaseMainActivity.IdleState idleState) {
        super(delay);
        this.idleState = idleState;
    }

    public void setIdleState(BaseMainActivity.IdleState idleState) {
        this.idleState = idleState;
    }

    @Override
    public void onTimeout() {
        // On timeout, whatever idle state is set at that moment is posted to EventBus, so
        // setIdleState changes what a pending timeout sends.
        EventBus.getDefault().post(idleState);
    }
}
