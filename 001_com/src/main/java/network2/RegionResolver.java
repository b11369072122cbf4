/*
 * Chooses the API host for a country code: resolveHost picks one HostSpec subclass through a fixed
 * order of checks, and that spec assembles the host name from its product name, brand, suffix and
 * optional region code. An empty string means no region matched, which ApiUrls turns into empty
 * URLs.
 */
package network2;

import com.vivo.turbo.utils.AppContext;

import java.util.ArrayList;

public class RegionResolver {

    static String INDIA_CODE = "IN";
    static String RUSSIA_CODE = "RU";
    /**
     * Codes routed to the Asia host; matching uses List.contains, which is exact and
     * case-sensitive, unlike the India and Russia checks.
     */
    static ArrayList<String> ASIA_COUNTRIES;

    static {
        ASIA_COUNTRIES = new ArrayList<>();
        ASIA_COUNTRIES.add("SG");
        ASIA_COUNTRIES.add("NP");
        ASIA_COUNTRIES.add("BD");
        ASIA_COUNTRIES.add("LK");
        ASIA_COUNTRIES.add("TW");
        ASIA_COUNTRIES.add("MO");
        ASIA_COUNTRIES.add("HK");
        ASIA_COUNTRIES.add("PK");
        ASIA_COUNTRIES.add("LA");
        ASIA_COUNTRIES.add("KH");
        ASIA_COUNTRIES.add("VN");
        ASIA_COUNTRIES.add("PH");
        ASIA_COUNTRIES.add("ID");
        ASIA_COUNTRIES.add("MY");
        ASIA_COUNTRIES.add("TH");
        ASIA_COUNTRIES.add("MM");
        ASIA_COUNTRIES.add("NZ");
        ASIA_COUNTRIES.add("SA");
        ASIA_COUNTRIES.add("AE");
        ASIA_COUNTRIES.add("EG");
        ASIA_COUNTRIES.add("DZ");
        ASIA_COUNTRIES.add("KE");
        ASIA_COUNTRIES.add("TZ");
        ASIA_COUNTRIES.add("UG");
        ASIA_COUNTRIES.add("RW");
        ASIA_COUNTRIES.add("BI");
        ASIA_COUNTRIES.add("UZ");
        ASIA_COUNTRIES.add("TJ");
        ASIA_COUNTRIES.add("TM");
        ASIA_COUNTRIES.add("KG");
        ASIA_COUNTRIES.add("UA");
        ASIA_COUNTRIES.add("QA");
        ASIA_COUNTRIES.add("KW");
        ASIA_COUNTRIES.add("OM");
        ASIA_COUNTRIES.add("YE");
        ASIA_COUNTRIES.add("BH");
        ASIA_COUNTRIES.add("ZA");
        ASIA_COUNTRIES.add("NG");
        ASIA_COUNTRIES.add("LB");
        ASIA_COUNTRIES.add("JO");
        ASIA_COUNTRIES.add("GH");
        ASIA_COUNTRIES.add("CI");
        ASIA_COUNTRIES.add("MDE");
        ASIA_COUNTRIES.add("AFR");
        ASIA_COUNTRIES.add("BY");
        ASIA_COUNTRIES.add("IQ");
        ASIA_COUNTRIES.add("AO");
        ASIA_COUNTRIES.add("BT");
        ASIA_COUNTRIES.add("TN");
    }

    /**
     * Checks run in order and the first match wins: the China flag or AppContext's China-region
     * state overrides any country, then "IN" and "RU" are compared ignoring case, then the list is
     * searched. For example, "in" selects IndiaHostSpec and "SG" selects AsiaHostSpec, but "sg"
     * matches nothing and returns "". A null country fails the case-insensitive checks and the
     * contains call, so it returns "".
     */
    public static String resolveHost(String country, boolean useChinaStoreHost) {
        HostSpec hostSpec;
        if (useChinaStoreHost || AppContext.getInstance().isChinaRegion()) {
            hostSpec = new ChinaHostSpec();
        } else if (INDIA_CODE.equalsIgnoreCase(country)) {
            hostSpec = new IndiaHostSpec();
        } else if (RUSSIA_CODE.equalsIgnoreCase(country)) {
            hostSpec = new RussiaHostSpec();
        } else if (ASIA_COUNTRIES.contains(country)) {
            hostSpec = new AsiaHostSpec();
        } else {
            return "";
        }

        return hostSpec.buildHost();
    }

    /**
     * Base for the host layouts; subclasses supply the three name parts and may override the "com"
     * suffix.
     */
    public static abstract class HostSpec {
        abstract String getRegionCode();

        abstract String getProductName();

        abstract String getBrand();

        String getSuffix() {
            return "com";
        }

        /**
         * Joins the parts with dots as product.brand.com and adds .regionCode at the end only when
         * that is non-null. ChinaHostSpec is the only spec with a region code, so only its host
         * ends in ".com.cn".
         */
        String buildHost() {
            if (getRegionCode() != null) {
                return getProductName() + "." + getBrand() + "." + getSuffix() + "." + getRegionCode();
            } else {
                return getProductName() + "." + getBrand() + "." + getSuffix();
            }
        }
    }

    static class ChinaHostSpec extends HostSpec {

        @Override
        String getRegionCode() {
            return "cn";
        }

        @Override
        String getProductName() {
            return "speedup";
        }

        @Override
        public String getBrand() {
            return "vivo";
        }
    }

    /**
     * IndiaHostSpec, RussiaHostSpec and AsiaHostSpec differ only in product name; all three return
     * a null region code and share one brand.
     */
    static class IndiaHostSpec extends HostSpec {

        @Override
        String getRegionCode() {
            return null;
        }

        @Override
        String getProductName() {
            return "in-exspeedup";
        }

        @Override
        public String getBrand() {
            return "vivoglobal";
        }

    }

    static class RussiaHostSpec extends HostSpec {

        @Override
        String getRegionCode() {
            return null;
        }

        @Override
        String getProductName() {
            return "ru-exspeedup";
        }

        @Override
        public String getBrand() {
            return "vivoglobal";
        }
    }

    static class AsiaHostSpec extends HostSpec {

        @Override
        String getRegionCode() {
            return null;
        }

        @Override
        String getProductName() {
            return "asia-exspeedup";
        }

        @Override
        public String getBrand() {
            return "vivoglobal";
        }
    }

}
