/*
 * Mutable holder of public account fields; only prefix starts with a preset value.
 */
package account2;

public class AccountData {
    public String prefix = "011";
    public int status;
    public String account;
    public String password;
    public String token;
    public int flagG;
    public boolean verified;
    public int flagH;
    public int flagI;
}
