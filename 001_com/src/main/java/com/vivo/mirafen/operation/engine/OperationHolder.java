/*
 * Holds three maps, null until assigned: string keys to integer ids, and integer ids to action
 * infos and night style infos.
 */
package com.vivo.mirafen.operation.engine;

import com.vivo.mirafen.operation.engine.bean.OperationActionInfo;

import java.util.HashMap;

import operation.model.OperationStyleInfo;

public class OperationHolder {
    public HashMap<String, Integer> ids = null;
    public HashMap<Integer, OperationActionInfo> actions = null;
    public HashMap<Integer, OperationStyleInfo> nightInfoMap = null;
}
