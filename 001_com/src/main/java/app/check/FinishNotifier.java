/*
 * Runs on the main thread. It stores the final text, clears running, then notifies the listener,
 * so getResult already returns the text inside onFinish.
 */
package app.check;

class FinishNotifier implements Runnable {
    final CodeSentry owner;
    final String result;

    FinishNotifier(CodeSentry owner, String result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.setResult(result);
        owner.running = false;
        if (owner.listener != null) {
            owner.listener.onFinish(result);
        }
    }
}
