package com.norsabex.flightsdk.business.impl;

import com.norsabex.flightsdk.business.api.INorsabexAlarmService;
import com.norsabex.flightsdk.business.api.INorsabexBaseService;
import com.norsabex.flightsdk.business.api.INorsabexNetService;

import java.util.HashMap;
import java.util.Map;

/**
 * Manager
 * {@link INorsabexNetService} {@link INorsabexAlarmService}
 *
 */
public class ServiceManager {

    /**
     * Lazily created; clear() sets it to null, and getService or registerService recreate it on
     * demand.
     */
    private static Map<Class<? extends INorsabexBaseService>, INorsabexBaseService> serviceMap;

    /**
     * clear all service
     */
    public synchronized static void clear() {
        if (serviceMap == null) {
            return;
        }
        serviceMap.clear();
        serviceMap = null;
    }

    /**
     * get service with class
     *
     * @param clazz service class
     * @return service
     */
    public synchronized static INorsabexBaseService getService(Class<? extends INorsabexBaseService> clazz) {
        // A null class yields null and never creates the map.
        if (clazz == null) {
            return null;
        }
        if (serviceMap == null) {
            serviceMap = new HashMap<>();
        }
        INorsabexBaseService service = serviceMap.get(clazz);
        if (service != null) {
            return service;
        }
        // Only the alarm and net service interfaces have built-in implementations; any other class
        // stays unregistered and null is returned.
        registerService(clazz);
        return serviceMap.get(clazz);
    }

    /**
     * register service
     *
     * @param clazz service class
     */
    public synchronized static void registerService(Class<? extends INorsabexBaseService> clazz) {
        if (clazz == null) {
            return;
        }
        // isAssignableFrom is checked with clazz as the supertype, so passing INorsabexBaseService
        // itself matches the alarm branch first.
        if (clazz.isAssignableFrom(INorsabexAlarmService.class)) {
            registerService(clazz, new NorsabexAlarmServiceImpl());
        } else if (clazz.isAssignableFrom(INorsabexNetService.class)) {
            registerService(clazz, new NorsabexNetServiceImpl());
        }
    }

    /**
     * unregister service
     *
     * @param clazz class
     */
    public synchronized static void unregisterService(Class<? extends INorsabexBaseService> clazz) {
        if (clazz == null) {
            return;
        }
        if (serviceMap == null) {
            return;
        }
        serviceMap.remove(clazz);
    }

    /**
     * register service
     *
     * @param clazz   class
     * @param service service
     */
    public synchronized static void registerService(Class<? extends INorsabexBaseService> clazz, INorsabexBaseService service) {
        if (clazz == null) {
            return;
        }
        if (service == null) {
            return;
        }
        if (serviceMap == null) {
            serviceMap = new HashMap<>();
        }
        // A later registration for the same class replaces the earlier one.
        serviceMap.put(clazz, service);
    }
}
