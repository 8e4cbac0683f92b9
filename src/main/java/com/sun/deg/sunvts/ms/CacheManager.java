package com.sun.deg.sunvts.ms;

import java.util.HashSet;
import java.util.Hashtable;

/**
 * An internal class that provides caching service.
 * This class manages a DataCache object for each host name that is
 * passed to it on a get* method.
 * These objects will keep refreshing the cached data at a fixed interval
 * and shut themselves down when the REFRESH_UNUSED_CACHE_COUNT count is
 * reached.  At this point the CacheManager will remove the corresponding
 * DataCache objects from its Hashtable so that they can be garbage
 * collected.
 */
public class CacheManager
{

    /**
     * The delay between two data refresh attempts.
     */
    public static final int REFRESH_INTERVAL = 20 * 1000;

    /**
     * The number of times data is refreshed during which none of its
     * content is requested.  When this count is reached, the CacheManager
     * knows that the corresponding DataCache can be removed so that it
     * can be garbage collected.
     */
    public static final int REFRESH_UNUSED_CACHE_COUNT = 5;

    private static Hashtable ltPageDataCacheTable = new Hashtable();

    /**
     * Returns the data for the lt page.  If useCachedData is true,
     * then the locally cached data will be returned.  Else a fresh
     * new set of data will be obtained from the vtsk running on the given
     * host and cached before it is returned.
     */
    static String getLTPageData(String sessionId, String hostName,
        boolean useCachedData)
        throws Exception
    {

        // If useCachedData is not requested then just refresh the data in cache
        if (!useCachedData)
        {
            Object cacheObject = ltPageDataCacheTable.get(hostName);
            if (cacheObject != null)
            {
                DataCache ltPageDataCache = (DataCache) cacheObject;
                ltPageDataCache.getFreshDataInToCache();

            }
        }
        return getCachedData(sessionId, hostName, "get_ltpage_data",
            ltPageDataCacheTable);

    }

    private static String getCachedData(String sessionId, String hostName,
        String command, Hashtable cacheTable)
        throws Exception
    {

        Object cacheObject;
        synchronized (cacheTable)
        {
            cacheObject = cacheTable.get(hostName);
            if (cacheObject == null)
            {
                cacheObject = new DataCache(hostName, command, cacheTable);
                cacheTable.put(hostName, cacheObject);
            }
        }
        DataCache dataCache = (DataCache) cacheObject;
        String data = dataCache.getData(sessionId);
        if (data != null)
            return data;
        Exception exception = dataCache.getException();
        if (exception != null)
            throw exception;
        else
            return dataCache.getFreshData();
    }

    private static class DataCache extends Thread
    {

        private String hostName;
        private String command;
        private Hashtable cacheTable;
        private String data;
        private Exception exception;
        private volatile int dataRefreshedCount = 0;

        private HashSet dataConsumerSessionSet = new HashSet();

        private DataCache(String hostName, String command, Hashtable cacheTable)
            throws Exception
        {
            this.hostName = hostName;
            this.command = command;
            this.cacheTable = cacheTable;
            getFreshDataInToCache(); // Finds out the exception if any
            start();
        }

        private synchronized String getData(String sessionId)
        {
            if (dataConsumerSessionSet.contains(sessionId))
                // This session has already received the cached data,
                // so fetch a fresh copy for it
                getFreshDataInToCache();
            dataConsumerSessionSet.add(sessionId);
            dataRefreshedCount = 0; // Start the count all over again
            return data;
        }

        private synchronized Exception getException()
        {
            return exception;
        }

        private synchronized void getFreshDataInToCache()
        {
            try
            {
                data = getFreshData();
                exception = null;
                if ((data != null) &&
                    data.contains("Communication between vtskJB & vtsk failed. vtsk is not responding."))
                {
                    dataRefreshedCount = REFRESH_UNUSED_CACHE_COUNT + 1;    
                }
                else
                {
                    dataRefreshedCount ++;
                }
            }
            catch (Exception ex)
            {
                exception = ex;
                data = null;
                dataRefreshedCount ++;
            }
            dataConsumerSessionSet.clear(); // Every new change in data is new for consumers
        }

        private String getFreshData()
        throws Exception
        {
            RMIClient rmiClient = RMIClient.getRMIClient(hostName);
            return rmiClient.executeVTSKCommand(command);

        }

        @Override
        public void run()
        {
            while (true)
            {
                try
                {
                    sleep(REFRESH_INTERVAL);
                }
                catch (InterruptedException ex)
                {
                    ex.printStackTrace();
                }
                getFreshDataInToCache();
                if (dataRefreshedCount >= REFRESH_UNUSED_CACHE_COUNT)
                {
                    cacheTable.remove(hostName);
                    break;
                }
            }
        }

    }

}
