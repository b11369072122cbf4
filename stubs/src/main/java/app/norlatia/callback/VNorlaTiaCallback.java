// Stand-in for the assistant engine SDK's response callback (app.norlatia.callback.VNorlaTiaCallback; no registry
// serves it): the engine hands each response of the service it was initialised for to onResponse.
package app.norlatia.callback;

public interface VNorlaTiaCallback<T> {
    void onResponse(T response);
}
