package com.tj.cn.baseframework.bus.upload;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.base.NodeType;

@Node(value = NodeType.BUSINESS, use = true)
public class BusinessNode extends BusNode {
}
