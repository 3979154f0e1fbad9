/*
 * Global static ad switches and the list of ad providers.
 */
package vm.gameanswers;

public class AdsConfig
{

    public enum AdProvider
    {
        None,Tapligh,Tapsell;
    }

    public static boolean adsEnabled;
    public static  boolean adsTestMode;
}
