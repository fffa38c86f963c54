/*
 * Both methods do nothing, so a plain instance is a valid progress that changes no view, and
 * subclasses fill in only one side.
 */
package zalridex.base.util;

import zalridex.base.IProgress;

/**
 * IProgress with empty bodies. Subclasses override only what they need.
 */
public class ProgressAdapter implements IProgress {
    @Override
    public void showProgress() {

    }

    @Override
    public void stopProgress() {

    }
}
