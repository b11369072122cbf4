/*
 * Wraps one private boolean, false unless a constructor argument sets it.
 */
package common.holder;

public class BooleanHolder {
    private boolean value;

    public BooleanHolder(){
        value =false;
    }
    
    public BooleanHolder(boolean newValue){
        value = newValue;
    }
}
