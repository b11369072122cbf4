/*
 * Holds a name and an inner Delegate, which can be replaced through setDelegate.
 */
package delegate;

public class NamedDelegate implements Delegate {
    private Delegate delegate;
    private String name;
    
    public NamedDelegate(String name){
        this.name = name;
    }
    
    public void setDelegate(Delegate delegate){
        this.delegate = delegate;
    }
}
