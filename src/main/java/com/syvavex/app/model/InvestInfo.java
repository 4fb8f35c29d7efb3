package com.syvavex.app.model;

import java.util.LinkedHashMap;
import java.util.List;

/** Grouped investment rows: wlist, and plist keyed by group label in the server's order. */
public class InvestInfo {
    public List<PlatformLogProduct> wlist;
    public LinkedHashMap<String, List<PlatformLogProduct>> plist;

    public List<PlatformLogProduct> getWlist() { return wlist; }
    public LinkedHashMap<String, List<PlatformLogProduct>> getPlist() { return plist; }
}
