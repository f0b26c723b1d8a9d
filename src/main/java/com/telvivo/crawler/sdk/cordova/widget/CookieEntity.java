/*
 * Turns a raw cookie string into CookieEntity objects that are all bound to one domain.
 * parseCookies takes the domain from the given URL and swaps it for the DomainMap value when that
 * map has it as a key. It then creates one entity per pair, and all of them share a single expiry
 * timestamp. Any exception stops parsing, and the method returns whatever was collected up to that
 * point.
 */
package com.telvivo.crawler.sdk.cordova.widget;

import com.telvivo.crawler.sdk.tools.StringUtils;
import com.telvivo.crawler.sdk.tools.URLUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CookieEntity {

    private String name;

    private String value;

    private String domain;

    private String path;

    /**
     * Epoch milliseconds, set from Date.getTime in parseCookies.
     */
    private long expires;

    // parses "name=value; name2=value2", every cookie expires one day from now
    public static List<CookieEntity> parseCookies(String cookies, String url, DomainMap domains) {
        List<CookieEntity> cookieEntityList = new ArrayList<>();

        // Computed once before the loop, so every entity made in one call gets an identical expiry
        // value.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);

        try {
            if (StringUtils.isNotEmpty(cookies)) {
                // Splits only on a semicolon followed by a space, so pairs separated by a bare
                // semicolon stay inside one element.
                String[] cookieArray = cookies.split("; ");
                String uri=URLUtil.getDomain(new URL(url));
                if(null!=domains&&null!=domains.getDomains()&&domains.getDomains().containsKey(uri)){
                    uri=domains.getDomains().get(uri);
                }
                for (String coo : cookieArray) {
                    CookieEntity entity = new CookieEntity();
                    entity.setDomain(uri);
                    // Splits at the first '=', so "b=x=y" gives name b and value x=y. A pair with
                    // no '=' makes substring throw, which ends the loop through the catch.
                    int i = coo.indexOf("=");
                    entity.setName(coo.substring(0,i));
                    entity.setValue(coo.substring(i+1));
                    entity.setExpires(calendar.getTime().getTime());
                    cookieEntityList.add(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cookieEntityList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getValue() {
        return value;
    }

    public long getExpires() {
        return expires;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

}
