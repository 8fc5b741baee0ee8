package com.calratro.iot.producter.vo.params;

/**
 * The camera added to a device or an important part (sent inside the device as its cameraVO).
 */
public class AddCameraParams extends BaseParams {
}
