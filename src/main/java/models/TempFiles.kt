package models

/** The files of one phone-camera capture: the stitcher's progress file, the sensor data, the video. */
data class TempFiles(val first: String, val second: String, val third: String)
