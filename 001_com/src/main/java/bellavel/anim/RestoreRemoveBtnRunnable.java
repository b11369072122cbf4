/*
 * Brings the wrapped view's remove button back to full opacity; WidgetToPositionRunnable posts it
 * 600 ms after hiding the button.
 */
package bellavel.anim;

class RestoreRemoveBtnRunnable implements Runnable {

    WidgetToPositionRunnable runnable;

    RestoreRemoveBtnRunnable(WidgetToPositionRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.view.mRemoveBtn.setAlpha(1f);
    }

}
