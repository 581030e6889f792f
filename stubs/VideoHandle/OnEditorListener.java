/* Stand-in for EpMedia's editor listener (EpMedia is not served). */
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
