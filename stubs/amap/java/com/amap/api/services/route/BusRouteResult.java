/*
 * STAND-IN for AMap's bus route answer (see RouteSearch): only named by the
 * listener; the stand-in plans no bus routes.
 */
package com.amap.api.services.route;

public class BusRouteResult {
}
