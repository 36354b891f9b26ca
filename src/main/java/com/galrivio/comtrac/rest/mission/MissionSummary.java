package com.galrivio.comtrac.rest.mission;

/**
 * Body of the missionsummary post: the same single mission that CurrentMission wraps.
 */
public class MissionSummary extends CurrentMission {

    /**
     * Only the type differs from CurrentMission. createPost is called with both this and
     * MarkComplete, so the argument type chooses the call.
     */
    public MissionSummary(Mission mission) {
        super(mission);
    }
}
