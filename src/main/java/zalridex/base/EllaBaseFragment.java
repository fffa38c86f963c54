/*
 * Gives fragments one shared setup path. onCreateView inflates the layout id from getLayoutFile
 * without attaching it to the container. It passes that view through beforeViewAdd, then asks
 * provideProgress once for the page's progress. showProgress and stopProgress forward to that
 * progress, and they do nothing while it is null, so calling them before onCreateView, or on a
 * page without progress, has no effect.
 */
package zalridex.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Inflates getLayoutFile(), lets subclasses set the view up in beforeViewAdd and forwards
 * showProgress / stopProgress to the page's progress.
 */
public abstract class EllaBaseFragment extends Fragment {
    /**
     * Assigned only in onCreateView, so it stays null until the view is created; each new view
     * replaces it with a fresh provideProgress result.
     */
    private IProgress mProgress;

    protected abstract int getLayoutFile();

    /**
     * Called with the inflated layout before it is added to the page.
     *
     * @return the view to add, by default the one given
     */
    public View beforeViewAdd(View view) {
        return view;
    }

    /**
     * Taken after beforeViewAdd. Null means the page has no progress.
     */
    protected IProgress provideProgress() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here as well would give the view two parents.
        View view = beforeViewAdd(inflater.inflate(getLayoutFile(), container, false));
        mProgress = provideProgress();
        return view;
    }

    public void showProgress() {
        if (mProgress != null) {
            mProgress.showProgress();
        }
    }

    public void stopProgress() {
        if (mProgress != null) {
            mProgress.stopProgress();
        }
    }
}
