package app.util;

import io.reactivex.disposables.Disposable;

public class DisposableUtils {

    /**
     * Dispose all
     * @param disposables disposables
     */
    public static void disposeAll(Disposable... disposables){
        // Null entries are skipped; a null array itself would throw here.
        for(Disposable disposable: disposables){
            dispose(disposable);
        }
    }

    /**
     * Dispose disposable
     * @param disposable disposable
     */
    public static void dispose(Disposable disposable){
        if(disposable != null){
            disposable.dispose();
        }
    }
}
