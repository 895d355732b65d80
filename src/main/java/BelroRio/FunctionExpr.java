/*
 * Represents a named function-call expression with its argument list, an optional evaluation
 * context and a flag for whether its name may be cached. When no cached name is supplied, the
 * constructors build one from the expression text and the arguments. They do this by recursing
 * through nested function, named, binary, comparison, logical and constant arguments and joining
 * the parts with underscores. Evaluation uses the compiled form held on the node from getNode, and
 * the result is a string value whenever that form exists.
 */
package BelroRio;

public final class FunctionExpr extends NamedExpr implements Evaluable {

    public static final String FUNCTION_PREFIX = "fn ";
    private final NodeList<Expression> arguments;
    private final boolean cacheable;
    private final EvalContext context;

    /**
     * The constructors without a cached name derive it with buildName and mark the expression not
     * cacheable. The ones that take a cached name mark it cacheable.
     */
    public FunctionExpr(String expr, NodeList<Expression> arguments) {
        this(expr, buildName(expr, arguments), arguments, false, null);
    }

    public FunctionExpr(String expr, NodeList<Expression> arguments, EvalContext context) {
        this(expr, buildName(expr, arguments), arguments, false, context);
    }

    public FunctionExpr(String expr, String cachedName, NodeList<Expression> arguments) {
        this(expr, cachedName, arguments, true, null);
    }

    public FunctionExpr(String expr, String cachedName, NodeList<Expression> arguments, EvalContext context) {
        this(expr, cachedName, arguments, true, context);
    }

    public FunctionExpr(String expr, String cachedName, NodeList<Expression> arguments, boolean isCacheable, EvalContext context) {
        super(expr, cachedName);
        this.arguments = arguments;
        this.cacheable = isCacheable;
        this.context = context;
    }

    @Override
    public boolean matches(String expr) {
        // Matching ignores case, and a null or empty argument never matches.
        if (!StringUtils.isEmpty(expr)) {
            return expr.equalsIgnoreCase(getExpression());
        }
        return false;
    }

    public NodeList<Expression> getArguments() {
        return this.arguments;
    }

    public EvalContext getContext() {
        return context;
    }

    @Override
    public boolean isVolatile() {
        return false;
    }

    @Override
    public Value getValue() {
        // Without a node or a compiled form the result is Value.empty(). With one, the result
        // is always a STRING value.
        ExprNode node = getNode();
        if (node != null) {
            if (node.compiled != null) {
                CompiledExpr comp = node.compiled;
                Object res = "";
                try {
                    // The compiled form is evaluated with a null argument. If evaluation fails,
                    // res stays the empty string, so the result is an empty STRING value rather
                    // than Value.empty(). A null result becomes the text "null" through string
                    // concatenation.
                    res = comp.evaluate(null);
                } catch (Exception e) {
                    // evaluation errors leave the value empty
                }
                return new Value(ValueType.STRING, res + "");
            }
        }
        return Value.empty();
    }

    @Override
    public Object clone() {
        // The clone shares the same argument list and context objects and keeps the cached name,
        // so buildName does not run again. copyFrom is then applied with this expression as its
        // source.
        FunctionExpr c = new FunctionExpr(getExpression(), getCachedName(), this.getArguments(), this.isCacheable(), this.context);
        c.copyFrom(this);
        return c;
    }

    @Override
    public boolean isCacheable() {
        return this.cacheable;
    }

    public String getParentName() {
        // Returns the text before the last dot, so "a.b.c" gives "a.b". With no dot, or with null
        // or empty text, the result is null.
        String name = this.getExpression();
        if (!StringUtils.isEmpty(name)) {
            int p = name.lastIndexOf(".");
            if (p > -1) {
                return name.substring(0, p);
            }
        }
        return null;
    }

    public boolean isFunction() {
        // Needs the exact prefix "fn ", including the trailing space. Throws NullPointerException
        // if the expression text is null.
        return this.getExpression().startsWith(FUNCTION_PREFIX);
    }

    private static String buildName(String expr, NodeList<Expression> arguments) {
        // Dots in the expression become underscores, and then each argument's non-empty
        // description is appended after an underscore. Constant arguments are skipped unless the
        // expression equals "EXPR" by StringUtils.isEqual. For example, "a.b" with named arguments
        // x and y gives "a_b_x_y". A null expression gives an empty name.
        StringBuffer buffer = new StringBuffer();
        if (expr != null) {
            buffer.append(StringUtils.replace(expr, ".", "_"));
            for (Expression argument : arguments) {
                if (argument instanceof ConstantExpr) {
                    if (!StringUtils.isEqual("EXPR", expr)) {
                        continue;
                    }
                }
                String exprStr = describeArgument(argument);
                if (exprStr != null && exprStr.length() > 0) {
                    buffer.append("_").append(exprStr);
                }
            }
        }
        return buffer.toString();
    }

    private static String describeArgument(Expression arg) {
        String str = "";
        // FunctionExpr is tested before NamedExpr because it is a subclass, so reordering these
        // checks would reduce nested calls to their bare text. Binary expressions join both sides
        // with an underscore, and comparison and logical expressions also put the operator between
        // underscores, giving left_op_right.
        if (arg instanceof FunctionExpr) {
            FunctionExpr fnArg = (FunctionExpr) arg;
            str = buildName(fnArg.getExpression(), fnArg.getArguments());
        } else if (arg instanceof NamedExpr) {
            NamedExpr eArg = (NamedExpr) arg;
            str = toAsciiName(eArg.getExpression());
        } else if (arg instanceof BinaryExpr) {
            BinaryExpr lArg = (BinaryExpr) arg;
            Expression lOp = lArg.getLeft();
            Expression rOp = lArg.getRight();
            StringBuilder builder = new StringBuilder();
            builder.append(describeArgument(lOp))
                    .append("_")
                    .append(describeArgument(rOp));
            str = builder.toString();
        } else if (arg instanceof ComparisonExpression) {
            ComparisonExpression lArg = (ComparisonExpression) arg;
            Expression lOp = lArg.getLeft();
            Expression rOp = lArg.getRight();
            StringBuilder builder = new StringBuilder();
            builder.append(describeArgument(lOp))
                    .append("_")
                    .append(lArg.getOperator())
                    .append("_")
                    .append(describeArgument(rOp));
            str = builder.toString();
        } else if (arg instanceof LogicalExpr) {
            LogicalExpr lArg = (LogicalExpr) arg;
            Expression lOp = lArg.getLeft();
            Expression rOp = lArg.getRight();
            StringBuilder builder = new StringBuilder();
            builder.append(describeArgument(lOp))
                    .append("_")
                    .append(lArg.getOperator())
                    .append("_")
                    .append(describeArgument(rOp));
            str = builder.toString();
        } else if (arg instanceof ConstantExpr) {
            // Only volatile constants contribute their string value. Other constants, and any
            // argument type not listed here, are described as the empty string, which buildName
            // drops.
            if (arg.isVolatile()) {
                ConstantExpr cArg = (ConstantExpr) arg;
                str = cArg.getValue().asString("");
            }
        }
        return str;
    }

    private static String toAsciiName(String expr) {
        String name = "";
        // Characters accepted by StringUtils.isNameChar are kept and the rest are replaced by
        // StringUtils.encodeChar. Once isLiteral holds for the name built so far, every later
        // character is kept as is.
        for (int i = 0; i < expr.length(); i++) {
            if (StringUtils.isNameChar(expr.charAt(i))
                    || StringUtils.isLiteral(name)) {
                name += expr.charAt(i);
            } else {
                name += StringUtils.encodeChar(expr.charAt(i));
            }
        }
        return name;
    }

}
