package com.tj.cn.baseframework.bus.upload;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;

@Node(value = "BUSINESS", use = true)
public class BusinessNode extends BusNode {
}
