package app.web;

import reflect.TypeReference;

import java.util.Map;

class MapTypeToken extends TypeReference<Map<String, Object>> {
    public MapTypeToken() {}
}
