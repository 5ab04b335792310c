package com.amap.api.services.route;

/**
 * Stand-in for the AMap search SDK (its web service can't be reached here): the answer to a riding
 * route query. The app only names it in its listener; the stand-in plans driving routes only.
 */
public class RideRouteResult {
}
