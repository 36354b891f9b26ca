/*
 * Declares the portal's HTTP endpoints for Retrofit, with paths relative to Data.connectionURL.
 * The four createPost overloads share a name, and Java picks one by the body type the caller
 * passes. missionsummary answers both a POST of a MissionSummary and a GET by hardware ID.
 */
package com.galrivio.comtrac.rest;

import com.galrivio.comtrac.rest.location.UpdateLocation;
import com.galrivio.comtrac.rest.mission.CurrentMission;
import com.galrivio.comtrac.rest.mission.MissionSummary;
import com.galrivio.comtrac.rest.startup.DropDowns;
import com.galrivio.comtrac.rest.startup.MarkComplete;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PortalAPI {

    @GET("dropdowns")
    Call<DropDowns> getDropDowns();

    @POST("updatelocation")
    Call<UpdateLocation> createPost(@Body UpdateLocation ul);

    @POST("AppUserLogin")
    Call<AppUserLogin> createPost(@Body AppUserLogin lg);

    @POST("missionsummary")
    Call<MissionSummary> createPost(@Body MissionSummary ms);

    @POST("markcomplete")
    Call<MarkComplete> createPost (@Body MarkComplete mc);

    /**
     * Sends the ID as a query parameter, e.g. missionsummary?hardwareID=abc12, and the reply is
     * converted into a CurrentMission.
     */
    @GET("missionsummary")
    Call<CurrentMission> getCurrentMission(@Query("hardwareID") String string);
}
