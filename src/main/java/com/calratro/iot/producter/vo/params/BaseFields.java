package com.calratro.iot.producter.vo.params;

import com.calratro.iot.producter.vo.BaseEntity;

/**
 * The fields every record shares: those of an entity.
 */
public class BaseFields extends BaseEntity {
}
