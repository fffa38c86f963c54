/*
 * Contract that EllaBaseFragment's showProgress and stopProgress call into when a page provides
 * one.
 */
package zalridex.base;

/**
 * A page-level progress: shown while the page loads, stopped when it is done.
 */
public interface IProgress {
    void showProgress();

    void stopProgress();
}
