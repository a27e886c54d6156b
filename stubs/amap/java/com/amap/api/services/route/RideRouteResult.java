/*
 * STAND-IN for AMap's cycling route answer (see RouteSearch): only named by the
 * listener; the stand-in plans no cycling routes.
 */
package com.amap.api.services.route;

public class RideRouteResult {
}
