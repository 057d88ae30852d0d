package com.evvanor;

import com.model.AyaSectionMaster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataStore {
    private static DataStore instance = null;
    private HashMap<String, AyaSectionMaster> m_AyaSectionMap = new HashMap<String, AyaSectionMaster>();

    //<editor-fold desc="Initializer">
    /**
     * constructor of the class
     */
    private DataStore() {
    }
    //</editor-fold>

    //<editor-fold desc="Instance">

    /**
     * @return the singleton instance of the class, creating it on first use.
     */
    public synchronized static DataStore getInstance() {
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }

    //</editor-fold>

    //<editor-fold desc="AyaSection">

    /**
     * replaces the aya sections in the global hashmap with the given list
     */
    public void addAyaSection(List<AyaSectionMaster> ayaSectionMasterList) {
        // Cleared before the null/empty check, so a null or empty list leaves the store empty
        // rather than keeping the previous sections.
        m_AyaSectionMap.clear();
        if (ayaSectionMasterList != null && ayaSectionMasterList.size() > 0) {
            for (AyaSectionMaster ayaSectionMaster : ayaSectionMasterList) {
                // Keyed by the decimal form of the id, e.g. id 7 is stored under "7"; if two
                // entries share an id, the later one in the list replaces the earlier.
                m_AyaSectionMap.put(String.valueOf(ayaSectionMaster.getId()), ayaSectionMaster);
            }
        }
    }

    /**
     * request - request all aya section in the global hashmap
     */
    public List<AyaSectionMaster> getAyaSection() {
        List<AyaSectionMaster> ayaSectionMasterList = new ArrayList<>();
        // A fresh list each call, so callers may add or remove without touching the map; order
        // follows HashMap iteration, not the order given to addAyaSection.
        ayaSectionMasterList.addAll(m_AyaSectionMap.values());
        return ayaSectionMasterList;
    }

    /**
     * @param ayaSectionId id of the aya section
     * @return the aya section with that id, or null if there is none
     */
    public AyaSectionMaster getAyaSectionById(String ayaSectionId) {
        // The key must match String.valueOf(id) exactly, so "7" finds id 7 but "07" or " 7"
        // returns null.
        if (m_AyaSectionMap.containsKey(ayaSectionId))
            return m_AyaSectionMap.get(ayaSectionId);
        else
            return null;
    }


    //</editor-fold>


}
