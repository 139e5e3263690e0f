package com.obvivex.tordara.imsdk.store.db.dao.bean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a group's read states (NSGroupInfo.readUsersInfos) in one TEXT column as a JSON array.
 */
public class NSGroupReadUsersInfo_Converter implements PropertyConverter<List<NSGroupReadUsersInfo>, String> {

    @Override
    public List<NSGroupReadUsersInfo> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null || databaseValue.length() == 0) {
            return new ArrayList<>();
        }
        return JSON.parseArray(databaseValue, NSGroupReadUsersInfo.class);
    }

    @Override
    public String convertToDatabaseValue(List<NSGroupReadUsersInfo> entityProperty) {
        return JSON.toJSONString(entityProperty);
    }
}
